package com.jalriza.model;

public class PostBeforeShare {
}
